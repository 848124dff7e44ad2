/*
 * Builds two Koin dependency-injection modules and exposes them as one list: one declares four
 * view models as factory definitions, the other declares one data source and four repositories as
 * single definitions. Each view-model factory resolves its repository from the scope, and each
 * repository factory resolves the DataSource, so a resolution runs view model, then repository,
 * then DataSource. Both modules are built once in the static initializer. The view-model module
 * declares no repositories itself, so resolving a view model needs the data module loaded in the
 * same container.
 */
package app.di.modules;

import java.util.List;

import com.velbedor.image.creation.model.FeedbackViewModel;
import com.velbedor.image.creation.model.HsAiViewModel;
import com.velbedor.image.creation.model.MainViewModel;
import com.velbedor.image.creation.model.SplashViewModel;

import com.velbedor.image.creation.model.repository.FeedbackRepository;
import com.velbedor.image.creation.model.repository.HsAiRepository;
import com.velbedor.image.creation.model.repository.MaRepository;
import com.velbedor.image.creation.model.repository.SplashRepository;
import com.velbedor.image.creation.model.repository.datasource.DataSource;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Options;
import org.koin.core.definition.Kind;

import org.koin.dsl.ModuleKt;

public final class ModuleList {
   /**
    * Holds only factory definitions, whose dependencies live in dataModule.
    */
   public static final org.koin.core.module.Module viewModelModule;
   public static final org.koin.core.module.Module dataModule;
   /**
    * Two entries, in the order view-model module then data module.
    */
   public static final List<org.koin.core.module.Module> modules;

   static {
      // These assignments must stay before the listOf call, because it reads both fields; moved
      // after it, the list would capture nulls.
      viewModelModule = ModuleKt.module(false, false, ModuleList::declareViewModels);
      dataModule = ModuleKt.module(false, false, ModuleList::declareData);
      modules = CollectionsKt.listOf(viewModelModule, dataModule);
   }

   /**
    * Returns the same list instance built in the static initializer on every call.
    */
   public static List<org.koin.core.module.Module> getModules() {
      return modules;
   }

   // Registers every view model as a factory definition marked as a view model.
   private static final Unit declareViewModels(org.koin.core.module.Module module) {
      // A null module fails here with an exception before any definition is declared.
      Intrinsics.checkNotNullParameter(module, "$this$module");
      // Each of the four blocks follows one order: attach the creating function and the kind,
      // declare the definition, then flag it as a view model; the single kind variable is shared
      // by all four.
      Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, ?> definition = ModuleList::createFeedbackViewModel;
      Kind kind = Kind.Factory;
      BeanDefinition beanDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(FeedbackViewModel.class));
      beanDefinition.setDefinition(definition);
      beanDefinition.setKind(kind);
      module.declareDefinition(beanDefinition, new Options(false, false));
      // The flag is set on the same object that was just declared, so it reaches the registered
      // definition even though it comes after declareDefinition.
      org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(beanDefinition);
      definition = ModuleList::createSplashViewModel;
      // A fresh BeanDefinition per class keeps later setDefinition and setKind calls from altering
      // the definition already declared.
      beanDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SplashViewModel.class));
      beanDefinition.setDefinition(definition);
      beanDefinition.setKind(kind);
      module.declareDefinition(beanDefinition, new Options(false, false));
      org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(beanDefinition);
      definition = ModuleList::createMainViewModel;
      beanDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(MainViewModel.class));
      beanDefinition.setDefinition(definition);
      beanDefinition.setKind(kind);
      module.declareDefinition(beanDefinition, new Options(false, false));
      org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(beanDefinition);
      definition = ModuleList::createHsAiViewModel;
      beanDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(HsAiViewModel.class));
      beanDefinition.setDefinition(definition);
      beanDefinition.setKind(kind);
      module.declareDefinition(beanDefinition, new Options(false, false));
      org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(beanDefinition);
      return Unit.INSTANCE;
   }

   private static final FeedbackViewModel createFeedbackViewModel(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
      Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
      // The parameters are only null-checked and never passed on, so callers cannot feed values
      // into this view model.
      Intrinsics.checkNotNullParameter(parameters, "it");
      // Because the kind is Factory, each resolution builds a new FeedbackViewModel, while the
      // FeedbackRepository it receives is the shared single instance.
      return new FeedbackViewModel(scope.get(Reflection.getOrCreateKotlinClass(FeedbackRepository.class), null, null));
   }

   private static final SplashViewModel createSplashViewModel(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
      Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
      Intrinsics.checkNotNullParameter(parameters, "it");
      // Same pattern as the feedback factory: a new view model wrapping the single
      // SplashRepository.
      return new SplashViewModel(scope.get(Reflection.getOrCreateKotlinClass(SplashRepository.class), null, null));
   }

   private static final MainViewModel createMainViewModel(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
      Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
      Intrinsics.checkNotNullParameter(parameters, "it");
      // Uses MaRepository, the repository class declared in the data module, as this view model's
      // dependency.
      return new MainViewModel(scope.get(Reflection.getOrCreateKotlinClass(MaRepository.class), null, null));
   }

   private static final HsAiViewModel createHsAiViewModel(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
      Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
      Intrinsics.checkNotNullParameter(parameters, "it");
      // Resolves HsAiRepository from the same scope, so it relies on the data module's single
      // definition.
      return new HsAiViewModel(scope.get(Reflection.getOrCreateKotlinClass(HsAiRepository.class), null, null));
   }

   // Registers the data source and the repositories as single definitions.
   private static final Unit declareData(org.koin.core.module.Module module) {
      Intrinsics.checkNotNullParameter(module, "$this$module");
      Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, ?> definition = ModuleList::createDataSource;
      // Single kind means the container keeps one instance per class and hands it back on later
      // requests instead of calling the creating function again.
      Kind kind = Kind.Single;
      // DataSource is declared here without a view-model flag; none of the definitions in this
      // method are flagged.
      BeanDefinition beanDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(DataSource.class));
      beanDefinition.setDefinition(definition);
      beanDefinition.setKind(kind);
      module.declareDefinition(beanDefinition, new Options(false, false));
      definition = ModuleList::createFeedbackRepository;
      beanDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(FeedbackRepository.class));
      beanDefinition.setDefinition(definition);
      beanDefinition.setKind(kind);
      module.declareDefinition(beanDefinition, new Options(false, false));
      definition = ModuleList::createSplashRepository;
      beanDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SplashRepository.class));
      beanDefinition.setDefinition(definition);
      beanDefinition.setKind(kind);
      module.declareDefinition(beanDefinition, new Options(false, false));
      definition = ModuleList::createMaRepository;
      beanDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(MaRepository.class));
      beanDefinition.setDefinition(definition);
      beanDefinition.setKind(kind);
      module.declareDefinition(beanDefinition, new Options(false, false));
      definition = ModuleList::createHsAiRepository;
      beanDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(HsAiRepository.class));
      beanDefinition.setDefinition(definition);
      beanDefinition.setKind(kind);
      module.declareDefinition(beanDefinition, new Options(false, false));
      return Unit.INSTANCE;
   }

   private static final DataSource createDataSource(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
      Intrinsics.checkNotNullParameter(scope, "$this$single");
      Intrinsics.checkNotNullParameter(parameters, "it");
      // Takes nothing from the scope, so DataSource is the end of every resolution chain in these
      // modules.
      return new DataSource();
   }

   private static final FeedbackRepository createFeedbackRepository(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
      Intrinsics.checkNotNullParameter(scope, "$this$single");
      Intrinsics.checkNotNullParameter(parameters, "it");
      // Because DataSource is single, this repository and the other three receive the same
      // DataSource object.
      return new FeedbackRepository(scope.get(Reflection.getOrCreateKotlinClass(DataSource.class), null, null));
   }

   private static final SplashRepository createSplashRepository(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
      Intrinsics.checkNotNullParameter(scope, "$this$single");
      Intrinsics.checkNotNullParameter(parameters, "it");
      // Same shape as the feedback repository: one constructor argument, the shared DataSource.
      return new SplashRepository(scope.get(Reflection.getOrCreateKotlinClass(DataSource.class), null, null));
   }

   private static final MaRepository createMaRepository(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
      Intrinsics.checkNotNullParameter(scope, "$this$single");
      Intrinsics.checkNotNullParameter(parameters, "it");
      // MaRepository gets the shared DataSource, like the other three repositories.
      return new MaRepository(scope.get(Reflection.getOrCreateKotlinClass(DataSource.class), null, null));
   }

   private static final HsAiRepository createHsAiRepository(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
      Intrinsics.checkNotNullParameter(scope, "$this$single");
      Intrinsics.checkNotNullParameter(parameters, "it");
      // Last of the four repositories; a new repository class would need its own definition
      // declared in declareData to be resolvable.
      return new HsAiRepository(scope.get(Reflection.getOrCreateKotlinClass(DataSource.class), null, null));
   }
}

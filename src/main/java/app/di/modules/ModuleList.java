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

import uaa02.ua7a9;
import uaa02.uaaaf.uaa98_2;
import uaa02.ua81c.ua925.ua7a4;
import uaa02.ua81c.uaa71.uaa8b;
import uaa02.ua81c.uaa71.uaaab_2;

import uaaab.ua73e.ua925.ua78f.ua73e_2;
import uaaab.ua73e.ua925.ua78f.ua78f_2;
import uaaab.ua73e.ua925.ua78f.ua925_2;
import uaaab.ua73e.ua925.ua78f.uaa71_2;

import uaaab.ua73e.uaa71.ua860;

/**
 * Holds the two dependency modules, built once when the class loads, and the list that registers
 * both together.
 */
public final class ModuleList {
   public static final uaaab.ua73e.ua925.ua751.ua860 viewModelModule;
   public static final uaaab.ua73e.ua925.ua751.ua860 dataModule;
   public static final List<uaaab.ua73e.ua925.ua751.ua860> modules;

   static {
      // The function reference is applied to the module to fill in its definitions. Every view
      // model there depends on a repository declared in dataModule.
      viewModelModule = ua860.Ꜿ(false, false, ModuleList::declareViewModels, 3, null);
      dataModule = ua860.Ꜿ(false, false, ModuleList::declareData, 3, null);
      // View models come first, data second. Each view model resolves its repository through the
      // scope, so both modules must be registered for creation to succeed.
      modules = uaa98_2.ꫀ(viewModelModule, dataModule);
   }

   /**
    * Returns the same list instance on every call.
    */
   public static List<uaaab.ua73e.ua925.ua751.ua860> getModules() {
      return modules;
   }

   // Registers every view model as a factory definition marked as a view model.
   private static final ua7a9 declareViewModels(uaaab.ua73e.ua925.ua751.ua860 module) {
      uaaab_2.ꨂ(module, "$this$module");
      ua7a4<uaaab.ua73e.ua925.uaa6a.ua860, uaaab.ua73e.ua925.uaaab.ua860, ?> definition = ModuleList::createFeedbackViewModel;
      ua925_2 definitions = ua925_2.ꡠ;
      // This one kind is reused for all four definitions below, so changing it changes every view
      // model.
      uaa71_2 kind = uaa71_2.Factory;
      ua73e_2 beanDefinition = new ua73e_2<>(null, null, uaa8b.ꡠ(FeedbackViewModel.class));
      beanDefinition.ꧾ(definition);
      beanDefinition.ꪅ(kind);
      module.ꡠ(beanDefinition, new ua78f_2(false, false, 1, null));
      // Only the view model definitions get this extra call; the data definitions below go without
      // it.
      uaaab.ua73e.ua73e.ua860.ua925.ua860.ꡠ(beanDefinition);
      definition = ModuleList::createSplashViewModel;
      beanDefinition = new ua73e_2<>(null, null, uaa8b.ꡠ(SplashViewModel.class));
      beanDefinition.ꧾ(definition);
      beanDefinition.ꪅ(kind);
      module.ꡠ(beanDefinition, new ua78f_2(false, false, 1, null));
      uaaab.ua73e.ua73e.ua860.ua925.ua860.ꡠ(beanDefinition);
      definition = ModuleList::createMainViewModel;
      beanDefinition = new ua73e_2<>(null, null, uaa8b.ꡠ(MainViewModel.class));
      beanDefinition.ꧾ(definition);
      beanDefinition.ꪅ(kind);
      module.ꡠ(beanDefinition, new ua78f_2(false, false, 1, null));
      uaaab.ua73e.ua73e.ua860.ua925.ua860.ꡠ(beanDefinition);
      definition = ModuleList::createHsAiViewModel;
      beanDefinition = new ua73e_2<>(null, null, uaa8b.ꡠ(HsAiViewModel.class));
      beanDefinition.ꧾ(definition);
      beanDefinition.ꪅ(kind);
      module.ꡠ(beanDefinition, new ua78f_2(false, false, 1, null));
      uaaab.ua73e.ua73e.ua860.ua925.ua860.ꡠ(beanDefinition);
      return ua7a9.ꡠ;
   }

   private static final FeedbackViewModel createFeedbackViewModel(uaaab.ua73e.ua925.uaa6a.ua860 scope, uaaab.ua73e.ua925.uaaab.ua860 parameters) {
      uaaab_2.ꨂ(scope, "$this$viewModel");
      uaaab_2.ꨂ(parameters, "it");
      // The repository is looked up by class in the scope rather than built here. Since
      // repositories are declared with the Single kind, all view models share the one instance.
      return new FeedbackViewModel((FeedbackRepository)scope.ꞏ(uaa8b.ꡠ(FeedbackRepository.class), null, null));
   }

   private static final SplashViewModel createSplashViewModel(uaaab.ua73e.ua925.uaa6a.ua860 scope, uaaab.ua73e.ua925.uaaab.ua860 parameters) {
      uaaab_2.ꨂ(scope, "$this$viewModel");
      uaaab_2.ꨂ(parameters, "it");
      return new SplashViewModel((SplashRepository)scope.ꞏ(uaa8b.ꡠ(SplashRepository.class), null, null));
   }

   private static final MainViewModel createMainViewModel(uaaab.ua73e.ua925.uaa6a.ua860 scope, uaaab.ua73e.ua925.uaaab.ua860 parameters) {
      uaaab_2.ꨂ(scope, "$this$viewModel");
      uaaab_2.ꨂ(parameters, "it");
      return new MainViewModel((MaRepository)scope.ꞏ(uaa8b.ꡠ(MaRepository.class), null, null));
   }

   private static final HsAiViewModel createHsAiViewModel(uaaab.ua73e.ua925.uaa6a.ua860 scope, uaaab.ua73e.ua925.uaaab.ua860 parameters) {
      uaaab_2.ꨂ(scope, "$this$viewModel");
      uaaab_2.ꨂ(parameters, "it");
      return new HsAiViewModel((HsAiRepository)scope.ꞏ(uaa8b.ꡠ(HsAiRepository.class), null, null));
   }

   // Registers the data source and the repositories as single definitions.
   private static final ua7a9 declareData(uaaab.ua73e.ua925.ua751.ua860 module) {
      uaaab_2.ꨂ(module, "$this$module");
      ua7a4<uaaab.ua73e.ua925.uaa6a.ua860, uaaab.ua73e.ua925.uaaab.ua860, ?> definition = ModuleList::createDataSource;
      ua925_2 definitions = ua925_2.ꡠ;
      // One kind shared by the data source and all four repositories. Each of them is therefore
      // created at most once and then reused.
      uaa71_2 kind = uaa71_2.Single;
      ua73e_2 beanDefinition = new ua73e_2<>(null, null, uaa8b.ꡠ(DataSource.class));
      beanDefinition.ꧾ(definition);
      beanDefinition.ꪅ(kind);
      // The data source is registered first, but each repository still looks it up by class when
      // it is created.
      module.ꡠ(beanDefinition, new ua78f_2(false, false));
      definition = ModuleList::createFeedbackRepository;
      beanDefinition = new ua73e_2<>(null, null, uaa8b.ꡠ(FeedbackRepository.class));
      beanDefinition.ꧾ(definition);
      beanDefinition.ꪅ(kind);
      module.ꡠ(beanDefinition, new ua78f_2(false, false));
      definition = ModuleList::createSplashRepository;
      beanDefinition = new ua73e_2<>(null, null, uaa8b.ꡠ(SplashRepository.class));
      beanDefinition.ꧾ(definition);
      beanDefinition.ꪅ(kind);
      module.ꡠ(beanDefinition, new ua78f_2(false, false));
      definition = ModuleList::createMaRepository;
      beanDefinition = new ua73e_2<>(null, null, uaa8b.ꡠ(MaRepository.class));
      beanDefinition.ꧾ(definition);
      beanDefinition.ꪅ(kind);
      module.ꡠ(beanDefinition, new ua78f_2(false, false));
      definition = ModuleList::createHsAiRepository;
      beanDefinition = new ua73e_2<>(null, null, uaa8b.ꡠ(HsAiRepository.class));
      beanDefinition.ꧾ(definition);
      beanDefinition.ꪅ(kind);
      module.ꡠ(beanDefinition, new ua78f_2(false, false));
      return ua7a9.ꡠ;
   }

   private static final DataSource createDataSource(uaaab.ua73e.ua925.uaa6a.ua860 scope, uaaab.ua73e.ua925.uaaab.ua860 parameters) {
      uaaab_2.ꨂ(scope, "$this$single");
      uaaab_2.ꨂ(parameters, "it");
      // This has no dependencies and is the root of the data graph. All four repositories take
      // this same instance.
      return new DataSource();
   }

   private static final FeedbackRepository createFeedbackRepository(uaaab.ua73e.ua925.uaa6a.ua860 scope, uaaab.ua73e.ua925.uaaab.ua860 parameters) {
      uaaab_2.ꨂ(scope, "$this$single");
      uaaab_2.ꨂ(parameters, "it");
      // Passing a new data source here instead of resolving it would split the repositories across
      // separate data sources.
      return new FeedbackRepository((DataSource)scope.ꞏ(uaa8b.ꡠ(DataSource.class), null, null));
   }

   private static final SplashRepository createSplashRepository(uaaab.ua73e.ua925.uaa6a.ua860 scope, uaaab.ua73e.ua925.uaaab.ua860 parameters) {
      uaaab_2.ꨂ(scope, "$this$single");
      uaaab_2.ꨂ(parameters, "it");
      return new SplashRepository((DataSource)scope.ꞏ(uaa8b.ꡠ(DataSource.class), null, null));
   }

   private static final MaRepository createMaRepository(uaaab.ua73e.ua925.uaa6a.ua860 scope, uaaab.ua73e.ua925.uaaab.ua860 parameters) {
      uaaab_2.ꨂ(scope, "$this$single");
      uaaab_2.ꨂ(parameters, "it");
      return new MaRepository((DataSource)scope.ꞏ(uaa8b.ꡠ(DataSource.class), null, null));
   }

   private static final HsAiRepository createHsAiRepository(uaaab.ua73e.ua925.uaa6a.ua860 scope, uaaab.ua73e.ua925.uaaab.ua860 parameters) {
      uaaab_2.ꨂ(scope, "$this$single");
      uaaab_2.ꨂ(parameters, "it");
      return new HsAiRepository((DataSource)scope.ꞏ(uaa8b.ꡠ(DataSource.class), null, null));
   }
}

package app.net.common

import app.net.common.domain.DomainSwitch

import com.velbedor.image.creation.R
import com.velbedor.image.creation.app.QBMyApplication

/**
 * The domain the app's hosts are built on: the primary one of the `app_domains` setting until a
 * switch moves to the backup.
 */
object DomainManager {
    private var useBackup = false

    fun getDomain(): String {
        val domains = QBMyApplication.getContext().resources.getStringArray(R.array.app_domains)
        return if (useBackup) domains[1] else domains[0]
    }

    fun switchDomain(domainSwitch: DomainSwitch) {
        useBackup = domainSwitch.toBackup
    }
}

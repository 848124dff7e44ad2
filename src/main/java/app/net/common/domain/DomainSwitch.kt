package app.net.common.domain

/** Asks DomainManager for the backup domain (true) or the primary one (false). */
class DomainSwitch(val toBackup: Boolean)

package app.application

/** Application-wide binding of [ConfigComparator] case 4; nothing injects it. */
class PingService

package camera.zoom

import java.util.concurrent.Executor

/** A capture session whose config updates run on its executor. */
class SessionConfigUpdater(val executor: Executor)

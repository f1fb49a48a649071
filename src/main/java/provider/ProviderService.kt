package provider

import app.services.AppInstance
import app.services.ComponentDependency

// A dependency of ProviderService.
class ProviderDependency

// The service built from its two dependencies for one application instance.
class ProviderService(val dependency: ProviderDependency, val component: ComponentDependency, val app: AppInstance)

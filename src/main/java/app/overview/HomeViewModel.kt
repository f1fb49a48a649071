package app.overview

import androidx.lifecycle.ViewModel

/** View model of the browser's home page. */
class HomeViewModel : ViewModel()

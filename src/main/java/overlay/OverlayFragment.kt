package overlay

import androidx.fragment.app.Fragment

// A view-less fragment put over a screen to follow its lifecycle.
class OverlayFragment : Fragment()

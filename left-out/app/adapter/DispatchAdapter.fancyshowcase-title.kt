// FancyShowCaseView (me.toptas.fancyshowcase) internals inlined by R8 into DispatchAdapter.applyShowcaseStyle: title typeface/spanned title from its private props (x) and auto-positioning from its presenter's focus geometry.
// Cannot compile: FancyShowCaseView.x and .presenter are R8's names for private library members, and showcaseshapes.FocusShape exists nowhere on the classpath.
// Built class instead: onBind() sets the plain title from the public props and leaves the title where the layout puts it.
// --- first commit, src/main/java/app/adapter/DispatchAdapter.kt lines 64-64 ---
import showcaseshapes.FocusShape
// --- first commit, src/main/java/app/adapter/DispatchAdapter.kt lines 432-434 ---
        fancyShowCaseView1.x.typeface?.let {
            fancyShowCaseView.typeface = it
        }
// --- first commit, src/main/java/app/adapter/DispatchAdapter.kt lines 451-454 ---
        // A spanned title is used when present; otherwise the plain title.
        fancyShowCaseView1.x.spannedTitle?.let {
            fancyShowCaseView.text = it
        } ?: fancyShowCaseView.setText(fancyShowCaseView1.w.title)
// --- first commit, src/main/java/app/adapter/DispatchAdapter.kt lines 456-493 ---
        if (fancyShowCaseView1.w.autoPosition) {
            val presenter = fancyShowCaseView1.presenter
            val centerY = presenter.focusCenterY
            val focusHeight = presenter.focusHeight
            var focusTop = (centerY.toDouble() - focusHeight / 2 - 0.0).toFloat()
            var focusBottom = (centerY.toDouble() + focusHeight / 2 + 0.0).toFloat()
            var textHeight = focusTop.toInt()
            val spaceBelow = presenter.screenHeight - focusBottom.toInt()
            var bottomMargin = 0

            // The title goes on the side of the focus area that has more room
            val topMargin: Int = if (textHeight > spaceBelow) {
                bottomMargin =
                    presenter.screenHeight - (centerY + if (presenter.focusShape == FocusShape.ROUNDED_RECTANGLE) {
                        focusHeight / 2
                    } else {
                        presenter.focusRadius
                    })
                0
            } else {
                textHeight = (presenter.screenHeight - focusBottom).toInt()
                val topMargin1 = centerY + if (presenter.focusShape == FocusShape.ROUNDED_RECTANGLE) {
                    focusHeight / 2
                } else {
                    presenter.focusRadius
                }
                topMargin1
            }
            (fancyShowCaseView.layoutParams as RelativeLayout.LayoutParams).topMargin =
                topMargin
            (fancyShowCaseView.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                bottomMargin
            (fancyShowCaseView.layoutParams as RelativeLayout.LayoutParams).height = textHeight
            // Setting layoutParams again makes the view lay out with the changed margins and
            // height.
            fancyShowCaseView.layoutParams = fancyShowCaseView.layoutParams

        }

// BasePopup internals inlined by R8 into bookmarkCategoryPopupLambda (BookmarkCategoryPopupLambda.kt): the popup's size written straight into its BasePopupHelper's private width and height fields.
// Cannot compile: v (mHelper) and f0/g0 are R8's names for private members of razerdp.basepopup.BasePopupWindow/BasePopupHelper.
// Built function instead: the public BasePopupWindow.setWidth/setHeight, as CategoryPopupLauncher does for the same popup.
// --- src/main/java/app/browser/BookmarkCategoryPopupLambda.kt lines 40-42 (first commit lines 40-42) ---
        val helper = popup.v
        /**
         * Both fields get the same width value, so after these writes f0 and g0 are equal; no
         * other size is written here.
         */
        helper.f0 = width
        helper.g0 = width

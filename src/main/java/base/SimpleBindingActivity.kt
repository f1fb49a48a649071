package base

/** The same binding page under the name the site directory uses. */
typealias SimpleBindingActivity<VB> = BaseBindingActivity<VB>

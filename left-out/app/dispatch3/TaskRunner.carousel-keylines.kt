// Material CarouselLayoutManager internal inlined by R8 into TaskRunner type 9: the obfuscated keyline-refresh method X0().
// Cannot compile: X0() is R8's private name; the real CarouselLayoutManager on the classpath has no such public method.
// Built class instead: type 9 calls CarouselLayoutManager.requestLayout().
// --- first commit, src/main/java/app/dispatch3/TaskRunner.kt lines 134-136 ---
            9 ->{
                (target as CarouselLayoutManager).X0()
            }

package app.handler

interface ThrowingHandler { fun handle(arg0: Any?, arg1: Any?) }

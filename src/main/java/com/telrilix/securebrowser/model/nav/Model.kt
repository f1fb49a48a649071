package com.telrilix.securebrowser.model.nav

/** One cell of the home skeleton grid: type 1 is a square, any other type a full-width header. */
class Model(val type: Int)

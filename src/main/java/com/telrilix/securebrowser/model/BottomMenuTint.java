/*
 * Holds eight independent boolean flags, read through is-getters and written through setters, with
 * no logic linking them. Nothing assigns them at construction, so a new instance has every flag
 * false until a setter is called.
 */
package com.telrilix.securebrowser.model;

public class BottomMenuTint {
  private boolean isBookMark ;
  private boolean isEnableAdBlock;
  private boolean isFullScreenMode;
  private boolean isHomeNav;
  private boolean isHomePage;
  private boolean isIncognitoMode;
  /**
   * Unlike the other fields this one has no is prefix, though its accessors still follow the isX
   * and setX pattern.
   */
  private boolean loadsImagesAutomatically;
  private boolean isNightMode;

  public boolean isBookMark() {
    return isBookMark;
  }

  public boolean isEnableAdBlock() {
    return isEnableAdBlock;
  }

  public boolean isFullScreenMode() {
    return isFullScreenMode;
  }

  public boolean isHomeNav() {
    return isHomeNav;
  }

  public boolean isHomePage() {
    return isHomePage;
  }

  public boolean isIncognitoMode() {
    return isIncognitoMode;
  }

  public boolean isLoadsImagesAutomatically() {
    return loadsImagesAutomatically;
  }

  public boolean isNightMode() {
    return isNightMode;
  }

  public void setBookMark(boolean isBookMark) {
    this.isBookMark = isBookMark;
  }

  public void setEnableAdBlock(boolean enableAdBlock) {
    isEnableAdBlock = enableAdBlock;
  }

  public void setFullScreenMode(boolean fullScreenMode) {
    isFullScreenMode = fullScreenMode;
  }

  public void setHomeNav(boolean homeNav) {
    isHomeNav = homeNav;
  }

  public void setHomePage(boolean homePage) {
    isHomePage = homePage;
  }

  public void setIncognitoMode(boolean incognitoMode) {
    isIncognitoMode = incognitoMode;
  }

  public void setLoadsImagesAutomatically(boolean loadsImagesAutomatically) {
    this.loadsImagesAutomatically = loadsImagesAutomatically;
  }

  public void setNightMode(boolean nightMode) {
    isNightMode = nightMode;
  }
}

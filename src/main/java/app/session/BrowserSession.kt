package app.session

class BrowserSession

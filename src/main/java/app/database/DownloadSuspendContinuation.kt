package app.database

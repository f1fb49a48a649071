package app.payload

interface CallbackPayload

package core

// Another name of app.core.PhonerException that some callers use.
typealias ApiException = app.core.PhonerException

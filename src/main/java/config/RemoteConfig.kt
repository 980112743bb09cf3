package config

// Another name of the experiments facade that some callers use.
typealias RemoteConfig = app.experiment.RemoteConfig

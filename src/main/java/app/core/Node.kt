package app.core

// Older name of XmlNode that some records still use.
typealias Node = XmlNode

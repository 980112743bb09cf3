package websocket

// The push socket's names for the nv-websocket-client classes.
typealias WebSocketConnectionFactory = com.neovisionaries.ws.client.WebSocketFactory
typealias WebSocketConnection = com.neovisionaries.ws.client.WebSocket
typealias WebSocketConnectionAdapter = com.neovisionaries.ws.client.WebSocketAdapter

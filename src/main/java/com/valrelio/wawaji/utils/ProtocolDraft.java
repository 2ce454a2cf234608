package com.valrelio.wawaji.utils;

/**
 * WebSocket draft that adds the given Sec-WebSocket-Protocol header to handshakes.
 */
public class ProtocolDraft extends org.java_websocket.drafts.Draft_6455 {
    private String protocol;

    public ProtocolDraft(String protocol) {
        super(java.util.Collections.<org.java_websocket.extensions.IExtension>emptyList(), java.util.Collections.<org.java_websocket.protocols.IProtocol>singletonList(new org.java_websocket.protocols.Protocol(protocol)));
        this.protocol = protocol;
    }

    // Creates a copy of this draft with the same protocol.
    @Override
    public org.java_websocket.drafts.Draft copyInstance() {
        return new ProtocolDraft(protocol);
    }

    // Adds the protocol header to the client handshake request.
    @Override
    public org.java_websocket.handshake.ClientHandshakeBuilder postProcessHandshakeRequestAsClient(org.java_websocket.handshake.ClientHandshakeBuilder request) {
        super.postProcessHandshakeRequestAsClient(request);
        request.put("Sec-WebSocket-Protocol", protocol);
        return request;
    }

    // Adds the protocol header to the server handshake response.
    @Override
    public org.java_websocket.handshake.HandshakeBuilder postProcessHandshakeResponseAsServer(org.java_websocket.handshake.ClientHandshake request, org.java_websocket.handshake.ServerHandshakeBuilder handshake) throws org.java_websocket.exceptions.InvalidHandshakeException {
        org.java_websocket.handshake.HandshakeBuilder response = super.postProcessHandshakeResponseAsServer(request, handshake);
        response.put("Sec-WebSocket-Protocol", protocol);
        return response;
    }
}

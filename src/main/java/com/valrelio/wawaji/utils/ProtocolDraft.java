package com.valrelio.wawaji.utils;

/**
 * WebSocket draft that adds the given Sec-WebSocket-Protocol header to handshakes.
 */
public class ProtocolDraft extends org.a.b.b_2 {
    private String protocol;

    public ProtocolDraft(String protocol) {
        this.protocol = protocol;
    }

    // Creates a copy of this draft with the same protocol.
    @Override
    public org.a.b.a_2 a() {
        return new ProtocolDraft(protocol);
    }

    // Adds the protocol header to the client handshake request.
    @Override
    public org.a.f.b_2 a(org.a.f.b_2 request) {
        super.a(request);
        request.a("Sec-WebSocket-Protocol", protocol);
        return request;
    }

    // Adds the protocol header to the server handshake response.
    @Override
    public org.a.f.c a(org.a.f.a_2 request, org.a.f.i handshake) throws org.a.c.e {
        org.a.f.c response = super.a(request, handshake);
        response.a("Sec-WebSocket-Protocol", protocol);
        return response;
    }
}

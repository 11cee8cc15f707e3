/*
 * Stand-in for the Dialogflow Sessions service (google.cloud.dialogflow.v2.Sessions/DetectIntent),
 * which cannot be reached from here. It serves the real gRPC protocol over TLS on 127.0.0.1, so the
 * served client library talks to it unchanged once the "dialogflow.endpoint" setting names it.
 * Its agent is a map of training phrase to reply: the intent whose phrase shares the most words
 * with the query answers; with no shared word the fallback intent echoes the query.
 */
package com.google.cloud.dialogflow.v2;

import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerServiceDefinition;
import io.grpc.netty.shaded.io.grpc.netty.GrpcSslContexts;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.netty.shaded.io.netty.handler.ssl.SslContextBuilder;
import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.ServerCalls;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;

public class SessionsStandIn {
    private final Map<String, String> intents;
    private Server server;

    public SessionsStandIn(Map<String, String> intents) {
        this.intents = intents;
    }

    /** Starts on 127.0.0.1 with the given TLS key; returns the endpoint "127.0.0.1:port". */
    public String start(KeyManagerFactory keyManager) throws IOException {
        MethodDescriptor<DetectIntentRequest, DetectIntentResponse> detectIntent =
                MethodDescriptor.<DetectIntentRequest, DetectIntentResponse>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY)
                        .setFullMethodName("google.cloud.dialogflow.v2.Sessions/DetectIntent")
                        .setRequestMarshaller(ProtoUtils.marshaller(DetectIntentRequest.getDefaultInstance()))
                        .setResponseMarshaller(ProtoUtils.marshaller(DetectIntentResponse.getDefaultInstance()))
                        .build();
        ServerServiceDefinition service = ServerServiceDefinition.builder("google.cloud.dialogflow.v2.Sessions")
                .addMethod(detectIntent, ServerCalls.asyncUnaryCall((request, observer) -> {
                    observer.onNext(detectIntent(request));
                    observer.onCompleted();
                }))
                .build();
        server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", 0))
                .sslContext(GrpcSslContexts.configure(SslContextBuilder.forServer(keyManager)).build())
                .addService(service)
                .build()
                .start();
        return "127.0.0.1:" + server.getPort();
    }

    public void stop() {
        if (server != null) server.shutdownNow();
    }

    protected DetectIntentResponse detectIntent(DetectIntentRequest request) {
        String query = request.getQueryInput().getText().getText();
        Set<String> words = words(query);
        String reply = null;
        String intentName = "Default Fallback Intent";
        int best = 0;
        for (Map.Entry<String, String> intent : intents.entrySet()) {
            Set<String> shared = words(intent.getKey());
            shared.retainAll(words);
            if (shared.size() > best) {
                best = shared.size();
                reply = intent.getValue();
                intentName = intent.getKey();
            }
        }
        if (reply == null) reply = "You said: " + query;
        Intent.Message message = Intent.Message.newBuilder()
                .setText(Intent.Message.Text.newBuilder().addText(reply))
                .build();
        return DetectIntentResponse.newBuilder()
                .setQueryResult(QueryResult.newBuilder()
                        .setQueryText(query)
                        .setLanguageCode(request.getQueryInput().getText().getLanguageCode())
                        .setIntent(Intent.newBuilder().setDisplayName(intentName))
                        .setFulfillmentText(reply)
                        .addFulfillmentMessages(message))
                .build();
    }

    private static Set<String> words(String text) {
        Set<String> words = new HashSet<>(Arrays.asList(text.toLowerCase(Locale.ROOT).split("\\W+")));
        words.remove("");
        return words;
    }
}

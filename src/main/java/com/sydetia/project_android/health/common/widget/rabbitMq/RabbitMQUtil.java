package com.sydetia.project_android.health.common.widget.rabbitMq;

import android.util.Log;

import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.sydetia.project_android.health.common.config.Constant;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens on the backend's message broker (RabbitMQ, exchange Constant.EXCHANGE_NAME) for the
 * messages of a routing key. The broker is named by the system property "health.mq" (an amqp://
 * address; by default the one on this machine). Connecting runs on a background thread; each
 * message's body reaches its listener as text, on the client's thread.
 */
public class RabbitMQUtil {
    public interface OnMessageListener {
        void onMessage(String message);
    }

    private static RabbitMQUtil instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Connection connection;

    public static synchronized RabbitMQUtil getInstance() {
        if (instance == null) {
            instance = new RabbitMQUtil();
        }
        return instance;
    }

    /** Binds a queue of this app's own to the routing key and hands each message to listener. */
    public void receiveRoutingKeyMessage(String routingKey, OnMessageListener listener) {
        executor.execute(() -> {
            try {
                if (connection == null || !connection.isOpen()) {
                    ConnectionFactory factory = new ConnectionFactory();
                    factory.setUri(System.getProperty("health.mq", "amqp://localhost"));
                    connection = factory.newConnection();
                }
                Channel channel = connection.createChannel();
                channel.exchangeDeclare(Constant.EXCHANGE_NAME, BuiltinExchangeType.TOPIC, true);
                String queue = channel.queueDeclare().getQueue();
                channel.queueBind(queue, Constant.EXCHANGE_NAME, routingKey);
                channel.basicConsume(queue, true,
                        (tag, delivery) -> listener.onMessage(new String(delivery.getBody(), StandardCharsets.UTF_8)),
                        tag -> { });
            } catch (Exception e) {
                Log.e("RabbitMQUtil", "cannot listen for " + routingKey, e);
            }
        });
    }

    /** Closes the connection and so ends its listeners; a later receive call connects again. */
    public void close() {
        executor.execute(() -> {
            try {
                if (connection != null && connection.isOpen()) {
                    connection.close();
                }
            } catch (Exception e) {
                Log.e("RabbitMQUtil", "close", e);
            }
            connection = null;
        });
    }
}

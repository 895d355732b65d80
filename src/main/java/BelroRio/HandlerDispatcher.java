/*
 * Routes each incoming packet to a handler chosen by the packet's type code from a fixed table
 * filled once during construction. One TLS handler instance fills many slots as well as the
 * fallback slot. Several handlers share the single packet buffer along with the same registry and
 * session. Types beyond the table, or types with no registered handler, go to the fallback.
 */
package BelroRio;

final class HandlerDispatcher implements PacketHandler {

	private final PacketBuffer buffer = new PacketBuffer();
	/**
	 * Has slots 0 to 0x7E, with slot 0x7E as the fallback; slots never assigned stay null.
	 */
	private PacketHandler[] handlers = new PacketHandler[0x7F];

	private final static int UNSUPPORTED_PACKET_ZONE = 0x7E;

	private final ProtocolRegistry registry;
	private Session session;
	private ConnectionConfig config;

	public HandlerDispatcher(ProtocolRegistry registry, 
			ConnectionConfig config, Session session) {
		this.registry = registry;
		this.config = config;
		this.session = session;
		registerHandlers();
	}

	/*
	 * Register all handler
	 */
	private void registerHandlers() {
		TlsHandler tlsHandler = new TlsHandler(registry, session);
		handlers[0] = tlsHandler;
		handlers[1] = new SqlBatchHandler(registry, session);
		handlers[2] = new RpcRequestHandler(registry, session);
		handlers[3] = new MessageHandler(registry, config, session);
		handlers[4] = new OrderedDataHandler(registry, config, session);
		handlers[5] = tlsHandler;
		handlers[6] = tlsHandler;
		handlers[7] = tlsHandler;
		handlers[8] = tlsHandler;
		handlers[9] = tlsHandler;
		handlers[10] = tlsHandler;
		handlers[11] = tlsHandler;
		handlers[12] = tlsHandler;
		handlers[13] = tlsHandler;
		handlers[14] = tlsHandler;
		handlers[15] = tlsHandler;
		handlers[16] = tlsHandler;
		handlers[17] = tlsHandler;
		handlers[18] = tlsHandler;
		handlers[19] = tlsHandler;
		handlers[20] = tlsHandler;
		handlers[21] = tlsHandler;
		// The handlers from this slot through slot 26 all receive the dispatcher's single
		// PacketBuffer instance.
		handlers[22] = new SendHeaderHandler(registry, session, buffer);
		handlers[23] = new EncryptedPasswordHandler(registry, session, buffer, config);
		handlers[24] = new TransactionHandler(registry, session, buffer);
		handlers[25] = new PreLoginHandler(registry, session, buffer);
		handlers[26] = new Login7Handler(registry, session, buffer);
		handlers[27] = tlsHandler;
		handlers[28] = tlsHandler;
		/*
		 * Fallback for unknown packet types
		 */
		handlers[UNSUPPORTED_PACKET_ZONE] = tlsHandler;
	}

	@Override
	public PacketResult handle(Packet packet) throws Exception {
		PacketHandler handler = null;
		// A type of 127 or more cannot index the table. For example, type 200 goes to slot 0x7E,
		// and so does type 50 because its slot is null.
		if (packet.getType() >= handlers.length) {
			handler = handlers[UNSUPPORTED_PACKET_ZONE];
		} else {
			handler = handlers[packet.getType()];
		}
		if (null == handler) {
			handler = handlers[UNSUPPORTED_PACKET_ZONE];
		}
		return handler.handle(packet);
	}

}

package atg.remote.assetmanager.transfer.service;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.remote.assetmanager.transfer.model.Progress;

import flex.messaging.MessageBroker;
import flex.messaging.messages.AsyncMessage;
import flex.messaging.messages.Message;
import flex.messaging.services.MessageService;
import flex.messaging.util.UUIDUtils;

/**
 * The PushEngine sends messages to client generated from export or import actions.
 *
 */
public class PushEngine extends GenericService {

	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/PushEngine.java#2 $$Change: 651448 $";

	/**
	 * Set only in doStartService. Pushing before the service has started has no message service to
	 * use.
	 */
	private MessageService mMessageService;

	/** The message service id - see flex messagings services-config.xml service print defintion for this. */
	private String mMessageServiceId;

	/** The destination - see flex messagings services-config.xml destination defintions for these. */
	private String mDestinationId;

	/**
	 * @return the mMessagingServiceId
	 */
	public String getMessageServiceId() {
		return mMessageServiceId;
	}

	/**
	 * @param pMessageServiceId the mMessagingServiceId to set
	 */
	public void setMessageServiceId(String pMessageServiceId) {
		// Read only at startup, so a later change takes effect only when the service is restarted.
		mMessageServiceId = pMessageServiceId;
	}

	/**
	 * @return the mDestinationId
	 */
	public String getDestinationId() {
		return mDestinationId;
	}

	/**
	 * @param pDestinationId the mDestinationId to set
	 */
	public void setDestinationId(String pDestinationId) {
		// Read for every message, so a change applies to the next push.
		mDestinationId = pDestinationId;
	}

	/*
	 * (non-Javadoc)
	 * @see atg.nucleus.GenericService#doStartService()
	 */
	@Override
	public void doStartService() throws ServiceException {
		// Base startup runs first, then the message service is looked up.
		super.doStartService();

		// First, get message broker
		MessageBroker messageBroker = MessageBroker.getMessageBroker(null);
		// Next, get the message broker configured message service
		mMessageService = (MessageService) messageBroker.getService(mMessageServiceId);		
	}

	/**
	 * This is an internal helper method to create a message
	 * and will be used by the push method below.
	 * @param pProgress the progress object to send to the clients
	 * @return the message to send to the clients
	 */
	private Message createMessage(Progress pProgress) {
		Message message = new AsyncMessage();
		// Each message gets a fresh UUID as its id.
		message.setMessageId(UUIDUtils.createUUID());
		message.setDestination(mDestinationId);
		message.setBody(pProgress);
		return message;
	}

	/**
	 * Pushes a message to all clients of the configured destination.
	 * @param pProgress the progress object to send to the clients
	 */
	public void push(Progress pProgress) {
		// Sent to every client subscribed to the configured destination, with the Progress object
		// as the body.
		Message msg = createMessage(pProgress);
		// Send message to all clients
		mMessageService.pushMessageToClients(msg, false);
	}
}

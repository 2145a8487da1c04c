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
 * The PushService takes asset transfer progress events and
 * pushes the corresponding messages to all currently connected clients
 */
public class PushService extends GenericService {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/PushService.java#2 $$Change: 651448 $";
  
  /**
   * Constructor
   */
  public PushService() {}

  //---------------------------------------------------------------------------
  // Member Accessors: MessageServiceId + DestinationId
  //---------------------------------------------------------------------------

  /**
   * The Flex message service id that is used for creation and delivery of push messages
   * and retrieve the corresponding MessageService instance from the MessageBroker.
   */
  private String mMessageServiceId;
  /**
   * @see #mMessageServiceId
   */
  public String getMessageServiceId() {
    return mMessageServiceId;
  }

  /**
   * @see #mMessageServiceId
   */
  public void setMessageServiceId(String pMessageServiceId) {
    mMessageServiceId = pMessageServiceId;
  }

  /**
   * The Flex message destination id that is used for creation and delivery of push messages.
   */
  private String mDestinationId;
  /**
   * @see #mDestinationId
   */
  public String getDestinationId() {
    return mDestinationId;
  }

  /**
   * @see #mDestinationId
   */
  public void setDestinationId(String pDestinationId) {
    mDestinationId = pDestinationId;
  }


  //---------------------------------------------------------------------------
  // Service Instance Members
  //---------------------------------------------------------------------------

  /**
   * Cached MessageService instance, initialized on startup.
   */
  private MessageService mMessageService;


  //---------------------------------------------------------------------------
  // Service Methods
  //---------------------------------------------------------------------------

  /**
   * Initialize member references and start the service.
   */
  public void doStartService() throws ServiceException {
    super.doStartService();
    // Passing null asks Flex for the default MessageBroker, so this service has to run in the same
    // web application that started that broker.
    MessageBroker messageBroker = MessageBroker.getMessageBroker(null);
    // The MessageService is looked up once and cached here. push needs this service to have been
    // started with a valid message service id; until then mMessageService stays null.
    mMessageService = (MessageService)messageBroker.getService(mMessageServiceId);
  }


  //---------------------------------------------------------------------------
  // Private Implementation Methods
  //---------------------------------------------------------------------------

  /**
   * Create a message for the given Progress object.
   * @return generated Flex message
   */
  private Message createMessage(Progress pProgress) {
    Message message = new AsyncMessage();
    // Each push gets a new UUID, so clients see every progress update as a distinct message and
    // none is treated as a repeat.
    message.setMessageId(UUIDUtils.createUUID());
    message.setDestination(mDestinationId);
    // A copy becomes the body: the message waits in each subscriber's queue while the caller goes
    // on changing its Progress.
    message.setBody(new Progress(pProgress.getCurrentValue(), pProgress.getMaxValue()));
    return message;
  }

  //---------------------------------------------------------------------------
  // Public Service API Methods
  //---------------------------------------------------------------------------

  /**
   * Sends the given Progress object to all currently connected clients.
   * @param pProgress Progress instance to send
   */
  public void push(Progress pProgress) {
    Message msg = createMessage(pProgress);
    // Passing false skips subscriber selector evaluation, so every client subscribed to the
    // destination receives the message.
    mMessageService.pushMessageToClients(msg, false);
  }


}

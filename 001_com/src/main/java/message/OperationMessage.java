package message;

/**
 * The quick function card's operation notice: the operation's type, whether a notice is on, and
 * which quick function it points at. A message that is not valid takes the notice away.
 */
public class OperationMessage {
    private final int mOperationType;
    private final boolean mValid;
    private int mOperationId = -1;
    private int mTipDorroRiaId = -1;
    private String mTipText;

    public OperationMessage(int operationType, boolean valid) {
        mOperationType = operationType;
        mValid = valid;
    }

    public boolean isValid() {
        return mValid;
    }

    public int getOperationId() {
        return mOperationId;
    }

    public int getTipDorroRiaId() {
        return mTipDorroRiaId;
    }

    public String getTipText() {
        return mTipText;
    }
}

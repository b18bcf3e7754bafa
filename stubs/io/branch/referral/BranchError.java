package io.branch.referral;

/**
 * Stand-in for Branch's BranchError: why a Branch call failed.
 */
public class BranchError {

    private final String message;

    /**
     * Holds no error code, unlike Branch's BranchError.
     */
    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}

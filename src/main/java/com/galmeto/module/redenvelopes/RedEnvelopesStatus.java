/*
 * Maps red envelope states to fixed integer codes and back, with fromCode turning a stored code
 * into its status.
 */
package com.galmeto.module.redenvelopes;

public enum RedEnvelopesStatus {
    
    New(0),
    
    Opened(1),
    
    RevOver(2),
    
    Overdue(3);
    
    private int code;
    
    RedEnvelopesStatus(int code) {
        this.code = code;
    }
    
    public int getCode() {
        return code;
    }
    
    /**
     * Unknown codes fall through to Opened, so fromCode(7) returns Opened, not New.
     */
    public static RedEnvelopesStatus fromCode(int code) {
        switch (code) {
            case 0:
                return New;
            case 1:
                return Opened;
            case 2:
                return RevOver;
            case 3:
                return Overdue;
            default:
                return Opened;
        }
    }
}

package com.calratro.iot.producter.vo.params;

/**
 * The position of the device bound to a patrol card.
 */
public class PositionParams extends BaseParams {

    /**
     * Both fields stay null until set; no constructor takes them.
     */
    private String source;
    private String cardId;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}

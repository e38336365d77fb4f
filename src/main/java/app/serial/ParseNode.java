package app.serial;

/**
 * Linked node holding a value and a counter for a parse source.
 */
class ParseNode {
    /**
     * Singly linked through next. The source is set once in the constructor and never changes.
     */
    ParseNode next;

    Object value;
    int count;

    private final ParseSource source;

    ParseNode(ParseSource source) {
        this.source = source;
    }
}

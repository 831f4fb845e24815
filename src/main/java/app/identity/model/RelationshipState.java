/*
 * Lists four relationship states, each tied to the StatusUpdate class given in its constant and
 * exposed through stateClass.
 */
package app.identity.model;

public enum RelationshipState {
    STRANGER(StatusUpdate.EmptyStatus.class),
    REQUEST_SENT(StatusUpdate.TimedStatus.TimedStatusOne.class),
    REQUEST_RECEIVED(StatusUpdate.TimedStatus.TimedStatusTwo.class),
    FRIEND(StatusUpdate.TimedStatus.TimedStatusThree.class);
    
    public final Class<? extends StatusUpdate> stateClass;

    private RelationshipState(Class<? extends StatusUpdate> stateClass) {
        this.stateClass = stateClass;
    }
}

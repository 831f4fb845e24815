/*
 * Callback pair through which a friend row's accept or decline action is reported.
 */
package app.messages.friends;

public interface FriendRequestListener {
    void accept(FriendRow friendRow);

    void decline(FriendRow friendRow);
}

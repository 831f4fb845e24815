// Stand-in for the KakaoTalk app on the device, through which a Kakao login is made (a sign-in
// service that can't be had): the Kakao account signed in to it (none until one signs in), with its
// friends and the game messages it received, kept in memory.
package com.kakao.auth;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KakaoTalkApp {
    public static class Account {
        public final String userId;
        public final String nickname;
        public final String thumbnailUrl;
        /** Whether the account also uses KakaoStory. */
        public volatile boolean storyUser;
        private final List<Account> friends = new ArrayList<>();
        private final List<String> messages = new ArrayList<>();

        public Account(String userId, String nickname, String thumbnailUrl) {
            this.userId = userId;
            this.nickname = nickname;
            this.thumbnailUrl = thumbnailUrl;
        }

        public synchronized void addFriend(Account friend) {
            friends.add(friend);
            synchronized (friend) {
                friend.friends.add(this);
            }
        }

        public synchronized List<Account> getFriends() {
            return new ArrayList<>(friends);
        }

        public synchronized void receive(String fromUserId, String templateId, Map<String, String> params) {
            messages.add(fromUserId + " " + templateId + " " + params);
        }

        public synchronized List<String> getMessages() {
            return new ArrayList<>(messages);
        }
    }

    private static volatile Account account;

    public static Account signIn(String userId, String nickname, String thumbnailUrl) {
        account = new Account(userId, nickname, thumbnailUrl);
        return account;
    }

    public static void signOut() {
        account = null;
    }

    public static Account getAccount() {
        return account;
    }
}

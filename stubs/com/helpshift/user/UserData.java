// Stand-in for the support SDK's core (what the server holds for a user beyond the profile), which
// no registry serves; nothing in the build reads its members.
package com.helpshift.user;

public class UserData {
}

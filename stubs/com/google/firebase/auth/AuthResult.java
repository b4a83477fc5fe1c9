// Stand-in for Firebase Auth's AuthResult: only named as a type (OnCompleteListener<AuthResult>) by the app.
package com.google.firebase.auth;

/**
 * Empty here; Firebase's AuthResult declares getUser.
 */
public interface AuthResult {
}

/*
 * Empty class; the tab key mappers name it as their reflection owner.
 */
package app.register.email;

public final class TabKeys {
}

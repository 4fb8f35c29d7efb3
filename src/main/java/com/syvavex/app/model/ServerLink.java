/*
 * An empty type; the user view receives it through onServerLink.
 */
package com.syvavex.app.model;

public class ServerLink {
}

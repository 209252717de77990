/*
 * Declares an empty class whose only constructor is the default one.
 */
package app.connection.service;

public class ServiceStub {
}

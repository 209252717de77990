/*
 * Gson model for warnings that has no fields, so Gson ignores any keys inside it.
 */
package app.cloud.model;

public class Warnings {
}

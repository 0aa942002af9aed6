/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package show.db;

public interface ShowStore
{
}

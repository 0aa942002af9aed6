/*
 * Package-private class that declares no fields, constructors or methods.
 */
package show.db;

class Placeholder
{

}

/*
 * Base for module descriptions. It holds a fixed name passed up from the subclass constructor, and
 * each subclass supplies the intent action of its app.
 */
package modules;

/** An app that a capture source needs installed beside this one. */
public abstract class ModuleInfo {
    private final String name;

    protected ModuleInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The intent action the module's app answers. */
    public abstract String getIntentAction();
}

package io.rong.imkit;

/**
 * One entry of a chat message's long-press menu: the id tells the action, the name is shown.
 */
public class ChatPromptInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

// Stand-in for the Bukkit server API: a command sender that prints what it is sent after its name and keeps it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class Sender implements CommandSender {
    public final List<String> messages = new ArrayList<>();
    protected String name;

    public Sender(String name) {
        this.name = name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(name + ": " + message);
    }
}

// Stand-in for Paper's API: a command a sender can run.
package org.bukkit.command;

public abstract class Command {
}

/*
 * Tasks that Starter runs one after another, the first on a new thread.
 */
package org.torbevo.starter;

import java.util.ArrayList;
import java.util.List;

public class TaskGroup {
    public List<StarterTask> tasks = new ArrayList<>();
}

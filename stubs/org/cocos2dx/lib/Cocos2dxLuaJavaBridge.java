/*
 * Stand-in for the Cocos2d-x Lua bridge (an engine, not rebuilt): there are no Lua scripts, so each
 * call is printed and kept, by Lua function handle, where a run can read it.
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxLuaJavaBridge {

    private static final Map<Integer, List<String>> CALLS = new ConcurrentHashMap<>();
    private static final Set<Integer> RELEASED = ConcurrentHashMap.newKeySet();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("Lua function " + luaFunctionId + " <- " + value);
        CALLS.computeIfAbsent(luaFunctionId, id -> new CopyOnWriteArrayList<>()).add(value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        RELEASED.add(luaFunctionId);
        return 0;
    }

    /**
     * The values handed to that Lua function so far, oldest first.
     */
    public static List<String> getCalls(int luaFunctionId) {
        return CALLS.getOrDefault(luaFunctionId, List.of());
    }

    public static boolean isReleased(int luaFunctionId) {
        return RELEASED.contains(luaFunctionId);
    }
}

// Stand-in for the game server: the paths of this area (filled by the area's owner).
package com.talvetro.host.routes;

import com.talvetro.host.GameServer;

public class ChannelRoutes {

	public static void register(GameServer s) {
	}
}

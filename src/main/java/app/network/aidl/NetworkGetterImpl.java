/*
 * Answers RemoteNetworkGetter calls by choosing one of two handles from the wrapped
 * NetworkService.
 */
package app.network.aidl;

import anetwork.channel.aidl.NetworkService;

public class NetworkGetterImpl extends RemoteNetworkGetter.NetworkGetterStub {
    public final NetworkService networkService;

    public NetworkGetterImpl(NetworkService networkService) {
        this.networkService = networkService;
    }

    @Override
    public RemoteNetworkHandle get(int types) {
        // Type 1 selects OooO00o; every other value, including 0, falls through to OooO0O0.
        if(types == 1){
            return NetworkService.OooO00o(networkService);
        }
        return  NetworkService.OooO0O0(networkService);
    }
}

/*
 * Contract for room queries: the room list, overall or filtered by a type string; a room's
 * machines, with a separate call for idle ones; its detail and status; and a card action on a
 * room. Every result comes back through an HttpCallback, and list results arrive as whole lists
 * rather than pages.
 */
package com.valrelio.wawaji.model;

import com.valrelio.wawaji.model.bean.Machine;
import com.valrelio.wawaji.model.bean.Room;
import com.valrelio.wawaji.model.bean.RoomDetail;
import com.valrelio.wawaji.model.bean.RoomStatus;
import com.zlc.library.http.HttpCallback;

import java.util.List;

public interface RoomModel {

  void getRoomList(HttpCallback<List<Room>> callback);

  void getMachineList(String roomId, HttpCallback<List<Machine>> callback);

  void getRoomDetail(String roomId, HttpCallback<RoomDetail> callback);

  void getRoomStatus(String roomId, HttpCallback<RoomStatus> callback);

  void getIdleMachines(String roomId, HttpCallback<List<Machine>> callback);

  void getRoomsByType(String type, HttpCallback<List<Room>> callback);

  void discardCard(String roomId, HttpCallback<String> callback);
}

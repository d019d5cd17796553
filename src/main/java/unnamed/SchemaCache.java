/*
 * Caches one ProtoSchema per message class in a ConcurrentHashMap, building it on the first
 * request from the MessageLayout that the factory's registry returns. Concurrent callers may each
 * build a schema for the same class, but putIfAbsent keeps the first one stored and every caller
 * receives that instance. DEFAULT is a shared instance.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentHashMap;

public final class SchemaCache {
   public static final SchemaCache DEFAULT = new SchemaCache();
   public final ConcurrentHashMap schemas = new ConcurrentHashMap();
   public final SchemaSource schemaFactory;

   public SchemaCache() {
      super();
      this.schemaFactory = new SchemaSource(1);
   }

   public final ProtoSchema schemaFor(Class messageType) {
      Charset charset = ProtoCharsets.UTF_8;
      ExtensionHandler noExtensions = null;
      // A null class is reported through ArgChecks.nullArgument, and null is returned if that call
      // comes back.
      if (messageType == null) {
         ArgChecks.nullArgument("messageType");
         return null;
      } else {
         ProtoSchema schema = (ProtoSchema)(this.schemas.get(messageType));
         if (schema == null) {
            SchemaSource source = this.schemaFactory;
            UnknownFieldHandler unknownFields = UnknownFieldHandlers.LITE;
            LiteMessage.class.isAssignableFrom(messageType);
            MessageLayout messageInfo = ((CompositeRegistry) source.factory).findProvider(messageType);
            ProtoSchema created;
            // When bit 2 of the layout flags is set, a SetSchema is made from the default
            // instance; otherwise SchemaBuilder assembles the schema from the layout.
            if ((messageInfo.flags & 2) == 2) {
               UnknownFieldHandler setUnknownFields = UnknownFieldHandlers.LITE;
               ExtensionHandler setExtensions = ExtensionHandlers.LITE;
               MessageBase defaultInstance = messageInfo.defaultInstance;
               created = new SetSchema(setUnknownFields, defaultInstance);
            } else {
               int newInstances = NewInstanceHelpers.LOADED;
               int listFields = ListFieldHelpers.LOADED;
               UnknownFieldHandler fieldUnknowns = UnknownFieldHandlers.LITE;
               // For syntax() equal to 2, 2 minus 1 is 1, so noExtensions (null) is passed; any
               // other syntax gets the lite extension handler.
               ExtensionHandler extensions = messageInfo.syntax() - 1 != 1 ? ExtensionHandlers.LITE : noExtensions;
               int mapFields = MapFieldHelpers.LOADED;
               created = SchemaBuilder.newSchema(messageInfo, fieldUnknowns, extensions);
            }
            // putIfAbsent returns the earlier mapping, so a thread that loses the race drops its
            // own schema and returns the stored one.
            ProtoSchema existing = (ProtoSchema)(this.schemas.putIfAbsent(messageType, created));
            if (existing == null) {
               return created;
            } else {
               return existing;
            }
         } else {
            return schema;
         }
      }
   }
}
